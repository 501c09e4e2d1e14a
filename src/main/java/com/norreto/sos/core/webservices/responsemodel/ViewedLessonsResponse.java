/*
 * Map from integer keys to view records; Gson decodes it straight from a JSON object, converting
 * its string keys to Integer.
 */
package com.norreto.sos.core.webservices.responsemodel;

import java.io.Serializable;
import java.util.HashMap;

public class ViewedLessonsResponse extends HashMap<Integer, ViewedLesson.ViewedObj> implements Serializable {
}
