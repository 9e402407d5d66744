/*
 * An empty class with no fields or methods.
 */
package com.elsabex.json;

public class BaseJson {
}
