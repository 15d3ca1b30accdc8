/*
 * Declares an empty class with no fields, constructors or behaviour.
 */
package com.evroro.dmsmms.entities;

public class QuestionList {
}
