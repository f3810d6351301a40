/*
 * Declares an empty public class holding no state.
 */
package com.telvitia.signporgect.questionmoudle.bean;

public class TitleInfo {
}
