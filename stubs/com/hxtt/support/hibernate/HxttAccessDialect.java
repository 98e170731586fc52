package com.hxtt.support.hibernate;

import org.hibernate.dialect.HSQLDialect;

/**
 * Stand-in for HXTT's Access dialect: UCanAccess, behind the AccessDriver stand-in, takes
 * HSQLDB's SQL.
 */
public class HxttAccessDialect extends HSQLDialect {
}
