/*
 * Declares nothing; the class is an empty type.
 */
package com.telvitia.signporgect.commonlib.bean;

public class MessageBean {
}
