/*
 * Builds the Spring context that the tests and the example share. A DriverManagerDataSource feeds
 * a Hibernate session factory that maps Person, and a Hibernate transaction manager drives
 * @Transactional. A plain BaseDao bean receives the SessionFactory through its autowired setter.
 */
package com.qc.dao;

import java.util.Properties;

import javax.sql.DataSource;

import org.hibernate.SessionFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.orm.hibernate5.LocalSessionFactoryBean;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * The Spring configuration that the tests and the example share: MariaDB, Hibernate, BaseDao.
 * The connection settings QC_DB_URL, QC_DB_USER and QC_DB_PASSWORD are read from system
 * properties, then from the environment, with defaults on localhost.
 */
@Configuration
@EnableTransactionManagement
public class TestConfig {
	static String setting(String name, String fallback) {
		// A system property wins over the environment variable, and the fallback applies only when
		// neither is set. With QC_DB_USER set nowhere, the user is "qc".
		String value = System.getProperty(name, System.getenv(name));
		return value != null ? value : fallback;
	}

	@Bean
	public DataSource dataSource() {
		return new DriverManagerDataSource(setting("QC_DB_URL", "jdbc:mariadb://localhost:3306/qc_test"),
				setting("QC_DB_USER", "qc"), setting("QC_DB_PASSWORD", "qc"));
	}

	@Bean
	public LocalSessionFactoryBean sessionFactory(DataSource dataSource) {
		LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
		factory.setDataSource(dataSource);
		factory.setAnnotatedClasses(Person.class);
		Properties properties = new Properties();
		properties.setProperty("hibernate.dialect", "org.hibernate.dialect.MariaDB103Dialect");
		// "create" drops and re-creates the schema each time the factory starts, so each context
		// begins with an empty qc_person table.
		properties.setProperty("hibernate.hbm2ddl.auto", "create");
		factory.setHibernateProperties(properties);
		return factory;
	}

	@Bean
	public HibernateTransactionManager transactionManager(SessionFactory sessionFactory) {
		// Binding sessions to transactions lets HibernateTemplate in BaseDao use the transaction's
		// session, so a rollback also undoes its native SQL.
		return new HibernateTransactionManager(sessionFactory);
	}

	@Bean
	public BaseDao baseDao() {
		// BaseDao carries no component annotation, so it is declared here. Spring then calls its
		// @Autowired setSessionFactory.
		return new BaseDao();
	}
}
