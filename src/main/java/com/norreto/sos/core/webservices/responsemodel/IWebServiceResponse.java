/*
 * Marker interface with no methods that groups the response models and makes them Serializable.
 */
package com.norreto.sos.core.webservices.responsemodel;

import java.io.Serializable;

public interface IWebServiceResponse extends Serializable {
}
