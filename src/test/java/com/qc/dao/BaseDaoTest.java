/*
 * Tests the operations of BaseDaoForManyTable against a live database through the shared
 * TestConfig. It also tests the entity-to-table cache in Tables and the select lists built with Se
 * and S. Most tests create rows through the save and map helpers, read them back as maps through
 * row, and compare plain Maps, so the checks look at column values rather than entity identity.
 * The mapping test swaps the cache out and restores it through BaseDao.setSessionFactory, so later
 * tests still see the real mapping.
 */
package com.qc.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.metadata.ClassMetadata;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;

import com.qc.dao.Se.S;
import com.qc.util.Table;
import com.qc.util.Tables;

/**
 * One test for each operation of the base DAO, against MariaDB; each test's rows are rolled back after it.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(classes = { TestConfig.class, BaseDaoForManyTable.class })
@Transactional
public class BaseDaoTest {
	@Autowired
	BaseDaoForManyTable dao;

	@Autowired
	SessionFactory sessionFactory;

	// Builds a map from alternating keys and values, so map("age", 30) is {age=30}. An odd count
	// throws ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException.
	private static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	// Saves a Person through the map form and returns its generated id.
	private String save(String userName, Integer age) {
		return dao.savePojo(Person.class, map("userName", userName, "age", age));
	}

	// Reads one row back as a map, giving null when the id is absent.
	private Map<String, Object> row(String id) {
		return dao.getPojoByIdForMap(Person.class, id);
	}

	// Takes userName from either entities or map rows, so one assertion form covers both result
	// kinds.
	private static List<Object> names(List<?> rows) {
		List<Object> names = new ArrayList<Object>();
		for (Object row : rows) {
			names.add(row instanceof Person ? ((Person) row).userName : ((Map<?, ?>) row).get("userName"));
		}
		return names;
	}

	@Test
	public void mappingCacheHoldsEachEntity() {
		Table table = Tables.getTable(Person.class);
		assertEquals("qc_person", table.getTableName());
		assertEquals("id", table.getIdName());
		assertEquals(Arrays.asList("id", "user_age", "user_name"), table.getColNames());
		assertEquals(Arrays.asList("age", "userName"), table.getProNamesNoId());
		assertEquals("user_name", table.getColName("userName"));
		assertEquals("userName", table.getProName("user_name"));
		// an entity name that is no loadable class (an hbm entity-name) must not leave the cache unset
		Map<String, ClassMetadata> tables = new HashMap<String, ClassMetadata>();
		// "person" names no loadable class, and Person.class.getName() is added alongside it, so
		// the assertion below expects the cache still to map Person.
		tables.put("person", sessionFactory.getClassMetadata(Person.class));
		tables.put(Person.class.getName(), sessionFactory.getClassMetadata(Person.class));
		try {
			// Clearing the cache first means the next assertion can pass only if Se.init filled it
			// again. Otherwise getTable returns null and the call on it throws.
			Tables.init(null);
			Se.init(tables);
			assertEquals("qc_person", Tables.getTable(Person.class).getTableName());
		} finally {
			// Rebuilding from the real SessionFactory restores the cache and a fresh template,
			// even when the assertion fails.
			dao.bd.setSessionFactory(sessionFactory);
		}
	}

	@Test
	public void selectListFromSeveralS() {
		String id = save("ann", 30);
		// The second assertion shows that the built select list ends with a space, which is why
		// "from" is appended directly.
		String sql = Se.getSelect(S.getS(Person.class, "p", "*"), S.getSAndColprefix(Person.class, "q", "q_", "*!", "id", "age"))
				+ "from qc_person p join qc_person q on q.id = p.id";
		// Joining a row to itself on id gives one row. The expected map holds p's three properties
		// plus only userName from q, under the q_ prefix.
		assertEquals(Arrays.asList(map("id", id, "age", 30, "userName", "ann", "q_userName", "ann")), dao.getManyTablesBySql(sql));
		assertEquals("select `p`.`user_age` as `age`,`p`.`user_name` as `userName` ",
				Se.getSelect(S.getS(Person.class, "p", "age", "userName")));
	}

	@Test
	public void selectListRejectsBadProperties() {
		// Each case expects null rather than an exception: an unknown property, a repeated
		// property after "*!", "*!" alone, no property at all, and getSelect given that null.
		assertNull(S.getS(Person.class, "p", "nope"));
		assertNull(S.getS(Person.class, "p", "*!", "age", "age"));
		assertNull(S.getS(Person.class, "p", "*!"));
		assertNull(S.getS(Person.class, "p"));
		assertNull(Se.getSelect(S.getS(Person.class, "p", "nope")));
	}

	@Test
	public void findOneById() {
		String id = save("ann", 30);
		// The same id is read as an entity and as a map. An unknown id gives null in both forms,
		// not an exception.
		assertEquals("ann", dao.getPojoById(Person.class, id).userName);
		assertEquals(map("id", id, "userName", "ann", "age", 30), row(id));
		assertNull(dao.getPojoById(Person.class, "none"));
		assertNull(row("none"));
	}

	@Test
	public void findOneByConditions() {
		save("ann", 30);
		String bob = save("bob", 30);
		String[] proNames = { "userName", "age" };
		Object[] values = { "bob", 30 };
		// Both rows share age 30, so only the userName condition singles out bob. Conditions can
		// be passed as parallel arrays or as a map.
		assertEquals(bob, dao.getPojoByParams(Person.class, proNames, values).id);
		assertEquals(bob, dao.getPojoByParams(Person.class, map("userName", "bob")).id);
		assertEquals(bob, dao.getPojoByParamsForMap(Person.class, proNames, values).get("id"));
		assertEquals(bob, dao.getPojoByParamsForMap(Person.class, map("userName", "bob")).get("id"));
		assertNull(dao.getPojoByParams(Person.class, map("userName", "cy")));
		assertNull(dao.getPojoByParamsForMap(Person.class, map("userName", "cy")));
	}

	@Test
	public void listByConditionsPagedAndOrdered() {
		save("bob", 30);
		save("ann", 30);
		save("dan", 40);
		save("cy", 30);
		String[] age = { "age" };
		Object[] thirty = { 30 };
		// Null start and size mean no paging. Among the three people aged 30, descending userName
		// gives cy, bob, ann.
		assertEquals(Arrays.asList("cy", "bob", "ann"),
				names(dao.getPojosListByParams(Person.class, age, thirty, null, null, Order.desc("userName"))));
		// Ascending userName gives ann, bob, cy, and start 1 with size 1 skips ann and keeps bob.
		assertEquals(Arrays.asList("bob"), names(dao.getPojosListByParams(Person.class, map("age", 30), 1, 1, Order.asc("userName"))));
		// asc and desc both: a list that ignored the order could match only one of them
		assertEquals(Arrays.asList("cy", "bob", "ann", "dan"),
				names(dao.getPojosListByParamsForMap(Person.class, (String[]) null, null, null, null, Order.asc("age"), Order.desc("userName"))));
		assertEquals(Arrays.asList("ann", "bob", "cy"),
				names(dao.getPojosListByParamsForMap(Person.class, age, thirty, null, null, Order.asc("userName"))));
		// start 1 and size 2 over ann, bob, cy keep bob and cy.
		assertEquals(Arrays.asList("bob", "cy"),
				names(dao.getPojosListByParamsForMap(Person.class, map("age", 30), 1, 2, Order.asc("userName"))));
		// A condition that no row meets gives null, not an empty list.
		assertNull(dao.getPojosListByParams(Person.class, map("age", 1), null, null));
		assertNull(dao.getPojosListByParamsForMap(Person.class, map("age", 1), null, null));
	}

	@Test
	public void countByConditions() {
		save("ann", 30);
		save("bob", 30);
		save("cy", 40);
		assertEquals(2, dao.getPojosCountByParams(Person.class, new String[] { "age" }, new Object[] { 30 }));
		// Null names and values, or a null map, count every row: 3 here.
		assertEquals(3, dao.getPojosCountByParams(Person.class, null, null));
		assertEquals(1, dao.getPojosCountByParams(Person.class, map("userName", "cy")));
		assertEquals(3, dao.getPojosCountByParams(Person.class, null));
	}

	@Test
	public void updateById() {
		String ann = save("ann", 30);
		String bob = save("bob", 30);
		// Both calls report one row changed. Checking bob afterwards shows the updates stayed on
		// ann's row.
		assertEquals(1, dao.updatePojoById(Person.class, ann, new String[] { "age" }, new Object[] { 31 }));
		assertEquals(1, dao.updatePojoById(Person.class, ann, map("userName", "amy")));
		assertEquals(map("id", ann, "userName", "amy", "age", 31), row(ann));
		assertEquals(map("id", bob, "userName", "bob", "age", 30), row(bob));
	}

	@Test
	public void updateByConditions() {
		String ann = save("ann", 30);
		save("bob", 30);
		String cy = save("cy", 40);
		// age is both set and matched: :age takes the new value, :where_age the old one
		assertEquals(2, dao.updatePojoByConditions(Person.class, map("age", 30), new String[] { "age" }, new Object[] { 31 }));
		assertEquals(31, row(ann).get("age"));
		// One row matches, and both properties in the map are set on it.
		assertEquals(1, dao.updatePojoByConditions(Person.class, map("userName", "cy"), map("userName", "cyd", "age", 41)));
		assertEquals(map("id", cy, "userName", "cyd", "age", 41), row(cy));
	}

	@Test
	public void saveOne() {
		Person person = new Person();
		person.userName = "ann";
		person.age = 30;
		String ann = dao.savePojo(person);
		// Flushing writes the pending insert from the session to the database before row reads it
		// back through native SQL.
		dao.bd.getTemplate().flush();
		assertEquals(map("id", ann, "userName", "ann", "age", 30), row(ann));
		String bob = dao.savePojo(Person.class, map("userName", "bob"));
		// The uuid generator yields 32-character ids, matching the id column's length.
		assertEquals(32, bob.length());
		// A property left out of the map comes back null.
		assertEquals(map("id", bob, "userName", "bob", "age", null), row(bob));
		String cy = dao.savePojoForDefault(Person.class, map("age", 40));
		assertEquals(map("id", cy, "userName", null, "age", 40), row(cy));
	}

	@Test
	public void saveMany() {
		assertEquals(2, dao.savePojos(Person.class, Arrays.asList(map("userName", "ann", "age", 30), map("userName", "bob"))));
		assertEquals(2, dao.savePojosForDefault(Person.class, Arrays.asList(map("userName", "cy", "age", 40), map("userName", "dan"))));
		// An empty list saves nothing and reports 0.
		assertEquals(0, dao.savePojos(Person.class, new ArrayList<Map<String, Object>>()));
		// Ordering by user_name keeps the comparison independent of insertion order. The rows
		// saved without an age read back with null.
		assertEquals(Arrays.asList(map("userName", "ann", "age", 30), map("userName", "bob", "age", null),
				map("userName", "cy", "age", 40), map("userName", "dan", "age", null)),
				dao.getManyTablesBySql("select user_name as userName, user_age as age from qc_person order by user_name"));
	}

	@Test
	public void deleteByConditionsAndById() {
		save("ann", 30);
		save("bob", 30);
		String cy = save("cy", 40);
		String dan = save("dan", 40);
		assertEquals(2, dao.delete(Person.class, map("age", 30)));
		assertEquals(1, dao.deleteById(Person.class, cy));
		// Deleting cy a second time finds no row and reports 0.
		assertEquals(0, dao.deleteById(Person.class, cy));
		// Only dan is left, so a null condition map finds that row.
		assertEquals(dan, dao.getPojoByParams(Person.class, null).id);
		assertEquals(1, dao.getPojosCountByParams(Person.class, null));
	}

	@Test
	public void manyTablesBySql() {
		save("ann", 30);
		save("bob", 30);
		save("cy", 40);
		String sql = "select user_name as name from qc_person where user_age = :age order by user_name";
		assertEquals(3, dao.getManyTablesBySql("select * from qc_person").size());
		assertEquals(Arrays.asList(map("name", "ann"), map("name", "bob")), dao.getManyTablesBySql(sql, map("age", 30)));
		// start 1 and size 5 skip ann, leaving bob.
		assertEquals(Arrays.asList(map("name", "bob")), dao.getManyTablesBySql(sql, map("age", 30), 1, 5));
		assertEquals(map("name", "ann"), dao.getManyTablesFirstOneBySql(sql, map("age", 30)));
		// No matching row yields null, both for the list and for its first element.
		assertNull(dao.getManyTablesBySql(sql, map("age", 1)));
		assertNull(dao.getManyTablesFirstOneBySql(sql, map("age", 1)));
		// a parameter named order_... is a value like any other
		assertEquals(map("name", "bob"), dao.getManyTablesFirstOneBySql(
				"select user_name as name from qc_person where user_name = :order_name", map("order_name", "bob")));
	}
}
