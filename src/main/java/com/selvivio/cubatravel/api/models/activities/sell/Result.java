/*
 * Has no fields: Gson drops every key of a JSON object read into it.
 */
package com.selvivio.cubatravel.api.models.activities.sell;

public class Result {

}
