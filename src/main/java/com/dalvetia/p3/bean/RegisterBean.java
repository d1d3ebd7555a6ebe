package com.dalvetia.p3.bean;

/**
 * Data of a register / bind-mobile answer; the app reads nothing from it.
 */
public class RegisterBean {
}
