/*
 * Declares an empty presenter class with no members.
 */
package com.dalvetia.p3.presenters;

public class MainPrenster {
}
