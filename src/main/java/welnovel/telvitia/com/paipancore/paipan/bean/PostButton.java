/*
 * Declares an empty class with no fields or methods.
 */
package welnovel.telvitia.com.paipancore.paipan.bean;

public class PostButton {
}
