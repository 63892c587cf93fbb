/*
 * Declares status queries that return integer codes, either overall, for a named package, or for a
 * package and setting with a default.
 */
package app.assist.impl;

/**
 * Query interface returning integer status codes.
 */
public interface AssistQuery {

	int getStatus();


	int getStatusOf(String packageName);


	int queryStatus(String packageName, String setting, String defaultVal);


	int probe(String packageName);
}
