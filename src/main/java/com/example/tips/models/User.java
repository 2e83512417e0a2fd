/*
 * An empty serializable user type with no fields or methods.
 */
package com.example.tips.models;

import java.io.Serializable;

public class User implements Serializable {
}
