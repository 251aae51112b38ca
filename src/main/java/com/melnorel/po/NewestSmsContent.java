/*
 * Plain bean whose id, content and status properties are filled by column name when
 * NewestSmsContentDAO maps query rows with BeanPropertyRowMapper.
 */
package com.melnorel.po;

/**
 * A row of table NewestSmsContent.
 */
public class NewestSmsContent {

	private Long id;
	private String content;
	private Long status;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public Long getStatus() {
		return status;
	}
	public void setStatus(Long status) {
		this.status = status;
	}
}
