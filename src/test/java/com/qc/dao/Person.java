package com.qc.dao;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * The test entity: a uuid id, and properties whose column names differ from them.
 */
@Entity
@Table(name = "qc_person")
public class Person {
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid")
	@Column(length = 32)
	public String id;

	@Column(name = "user_name")
	public String userName;

	@Column(name = "user_age")
	public Integer age;

	public String toString() {
		return "Person[" + id + ", " + userName + ", " + age + "]";
	}
}
