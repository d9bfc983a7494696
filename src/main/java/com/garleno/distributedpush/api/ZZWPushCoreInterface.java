/*
 * Declares a public class with no fields or methods.
 */
package com.garleno.distributedpush.api;

public class ZZWPushCoreInterface {
}
