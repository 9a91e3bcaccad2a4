/*
 * Registers PersonDao alongside TestConfig, takes it from the context, and calls one method of
 * each kind in turn, printing each result. It saves two people from maps and one from an entity,
 * reads that one back, lists and counts, renames and deletes it, and finally lists names and ids
 * through a generated select.
 */
package com.qc.example;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.Order;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.transaction.annotation.Transactional;

import com.qc.dao.BaseDaoForManyTable;
import com.qc.dao.Person;
import com.qc.dao.Se;
import com.qc.dao.Se.S;
import com.qc.dao.TestConfig;

/**
 * The library in use: a caller's DAO over the configuration the tests share, one call of each kind,
 * printing what each returns. Run it as the README says, once MariaDB is up.
 */
public class Example {
	@Transactional
	public static class PersonDao extends BaseDaoForManyTable {
		public int savePeople(List<Map<String, Object>> people) {
			return savePojos(Person.class, people);
		}

		public String savePerson(Person person) {
			return savePojo(person);
		}

		public Person findById(String id) {
			return getPojoById(Person.class, id);
		}

		public List<Map<String, Object>> listByAge() {
			// The String[] cast selects one overload for the null names. With values, start and
			// size also null, the test shows every row comes back, here sorted by age ascending.
			return getPojosListByParamsForMap(Person.class, (String[]) null, null, null, null, Order.asc("age"));
		}

		public int count() {
			return getPojosCountByParams(Person.class, null, null);
		}

		public int rename(String id, String userName) {
			return updatePojoById(Person.class, id, new String[] { "userName" }, new Object[] { userName });
		}

		public int remove(String id) {
			return deleteById(Person.class, id);
		}

		public List<Map<String, Object>> namesAndIds() {
			// The select list is prefixed to a from clause that uses the same alias p.
			return getManyTablesBySql(Se.getSelect(S.getS(Person.class, "p", "*!", "age")) + "from qc_person p");
		}
	}

	public static void main(String[] args) {
		// try-with-resources closes the context, and with it the session factory, when main ends.
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(TestConfig.class, PersonDao.class)) {
			PersonDao dao = context.getBean(PersonDao.class);
			// Map.of rejects null values, so a person without an age would need a different kind
			// of map.
			System.out.println("savePojos: " + dao.savePeople(Arrays.asList(Map.of("userName", "ann", "age", 30), Map.of("userName", "bob", "age", 25))));
			Person cy = new Person();
			cy.userName = "cy";
			cy.age = 41;
			// The returned id is the one generated for cy, and the calls that follow use it.
			String id = dao.savePerson(cy);
			System.out.println("savePojo: " + id);
			System.out.println("getPojoById: " + dao.findById(id));
			System.out.println("getPojosListByParamsForMap, by age: " + dao.listByAge());
			System.out.println("getPojosCountByParams: " + dao.count());
			System.out.println("updatePojoById: " + dao.rename(id, "cyd"));
			// After this delete, only ann and bob remain for the final listing.
			System.out.println("deleteById: " + dao.remove(id));
			System.out.println("getManyTablesBySql: " + dao.namesAndIds());
		}
	}
}
