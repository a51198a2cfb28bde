/*
 * Declares an empty class with no fields or methods, so Gson maps any JSON object onto it without
 * keeping any data.
 */
package com.selvivio.cubatravel.api.models.activities.rules;

public class Content{
}
