/*
 * Holds a named group of bank accounts with a position and a total as a serializable JAXB-mapped
 * bean. Each getter returns its field and each setter replaces it, so setAccounts keeps the
 * caller's own list, and later changes to that list show through here.
 */
package org.garmenex.irest.model.business.bank;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import javax.xml.bind.annotation.XmlType;

/**
 * Every name in propOrder must match a bean property; JAXB rejects the class if a property is
 * renamed without updating this list.
 */
@XmlType(propOrder = { "total", "accounts", "name", "position" })
public class DepositAccounts implements Serializable {

	private List<BankAccount> accounts;

	private String name;
	private BigDecimal position;
	private BigDecimal total;

	public List<BankAccount> getAccounts() {
		return accounts;
	}

	public String getName() {
		return name;
	}

	public BigDecimal getPosition() {
		return position;
	}

	public BigDecimal getTotal() {
		return total;
	}

	public void setAccounts(List<BankAccount> accounts) {
		this.accounts = accounts;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPosition(BigDecimal position) {
		this.position = position;
	}

	public void setTotal(BigDecimal total) {
		this.total = total;
	}
}
