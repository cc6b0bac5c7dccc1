package com.zalrorix.classcirle.student.module_messagecenter;

/**
 * MessageParser implements all four methods with empty bodies. The parsing work happens in its
 * startOnParserListener instead.
 */
public interface IMessageParser {

	public void SystemMessageParser();
	
	public void PersonalMessageParser();

	public void QuestionMessageParser();

	public void WorkMessageParser();

}
