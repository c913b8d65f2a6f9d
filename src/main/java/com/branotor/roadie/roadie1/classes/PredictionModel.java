/*
 * Declares a class with no fields, constructors or methods of its own.
 */
package com.branotor.roadie.roadie1.classes;

public class PredictionModel {
}
