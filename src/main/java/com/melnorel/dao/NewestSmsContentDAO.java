package com.melnorel.dao;

import com.melnorel.po.NewestSmsContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class NewestSmsContentDAO extends JdbcDaoSupport {

	/**
	 * The rows of the table named by the object's class whose columns equal every entry of the
	 * map (key = column, value bound as a parameter).
	 */
	public List<NewestSmsContent> findObjects(Map<String, Object> map, NewestSmsContent nsc) {
		// "where 1=1" lets every entry start with " and"; an empty map selects every row. Only
		// values are bound, keys go in as column names.
		StringBuffer sql = new StringBuffer("select * from " + nsc.getClass().getSimpleName() + " where 1=1");
		List<Object> args = new ArrayList<Object>();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			sql.append(" and " + entry.getKey() + "=?");
			args.add(entry.getValue());
		}
		// Columns fill the bean through its setters by name, so the select must return id, content
		// and status.
		return getJdbcTemplate().query(sql.toString(), args.toArray(),
				new BeanPropertyRowMapper<NewestSmsContent>(NewestSmsContent.class));
	}
}
