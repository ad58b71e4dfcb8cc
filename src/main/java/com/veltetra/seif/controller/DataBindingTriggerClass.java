/*
 * Declares no fields or methods; it is an empty public class.
 */
package com.veltetra.seif.controller;

public class DataBindingTriggerClass {
}
