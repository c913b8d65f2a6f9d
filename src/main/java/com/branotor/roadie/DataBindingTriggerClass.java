/*
 * An empty class with no fields or methods.
 */
package com.branotor.roadie;

public class DataBindingTriggerClass {

}
