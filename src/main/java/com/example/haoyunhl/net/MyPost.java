/*
 * Declares no fields or methods, so it carries no behaviour.
 */
package com.example.haoyunhl.net;

public class MyPost {
}
