/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.ixronix.echo.utils.misc;

public class ReservedPlaceholder {

   
}
