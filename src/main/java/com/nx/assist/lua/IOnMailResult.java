package com.nx.assist.lua;

/**
 * Result of MailSender.send, called on the sending thread.
 */
public interface IOnMailResult {

	void onSuccess();

	void onFailed(String error);
}
