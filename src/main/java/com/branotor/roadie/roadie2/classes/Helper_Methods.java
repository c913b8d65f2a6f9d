/*
 * Declares an empty public class with no fields or methods.
 */
package com.branotor.roadie.roadie2.classes;

public class Helper_Methods {

}
