/*
 * Holds one shared payment state: a type, Alipay, debit card and bank details, a text and a
 * continuing flag, all read and written through plain accessors. The single instance is created
 * lazily through a holder class. reset returns type to TYPE_DEFAULT and nulls the detail fields,
 * but leaves continuing unchanged.
 */
package com.ixronix.echo.ui2.famous;

import com.ixronix.echo.data.model2.famous.AliPayInfo;
import com.ixronix.echo.data.model2.famous.Bank;
import com.ixronix.echo.data.model2.famous.DebitCard;

public class PaymentInfo {
	public static final String KEY_CONTINUE = "key_continue";
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_ALT = 1;
	private int type;
	private AliPayInfo aliPayInfo;
	private DebitCard debitCard;
	private Bank bank;
	private String text;
	private boolean continuing;

	/**
	 * The JVM initialises this nested class, and so creates INSTANCE, only on the first
	 * getInstance call, and class initialisation runs just once.
	 */
	private static class SingletonHolder {
		private static final PaymentInfo INSTANCE = new PaymentInfo();
	}

	public static PaymentInfo getInstance() {
		return PaymentInfo.SingletonHolder.INSTANCE;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public AliPayInfo getAliPayInfo() {
		return aliPayInfo;
	}

	public void setAliPayInfo(AliPayInfo aliPayInfo) {
		this.aliPayInfo = aliPayInfo;
	}

	public DebitCard getDebitCard() {
		return debitCard;
	}

	public void setDebitCard(DebitCard debitCard) {
		this.debitCard = debitCard;
	}

	public Bank getBank() {
		return bank;
	}

	public void setBank(Bank bank) {
		this.bank = bank;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isContinuing() {
		return continuing;
	}

	public void setContinuing(boolean continuing) {
		this.continuing = continuing;
	}

	/**
	 * continuing is not touched here, so it survives a reset and has to be cleared with
	 * setContinuing.
	 */
	public void reset() {
		type = TYPE_DEFAULT;
		aliPayInfo = null;
		debitCard = null;
		bank = null;
		text = null;
	}
}
