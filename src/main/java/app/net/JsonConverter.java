/*
 * Maps a loosely typed, already parsed response object to a concrete type by serializing it back
 * to JSON with Gson and parsing that into the target class or the field's Type.
 */
package app.net;

import com.google.gson.Gson;

import app.net.model.TypedField;

public class JsonConverter {
   protected Object convertForType( Gson gson, Object apiJsonResponse,  TypedField<Object> field) {
      return gson.fromJson(gson.toJson(apiJsonResponse), field.getType());
   }

   public Object convert( Gson gson, Object apiJsonResponse,  Class clazz) {
      return gson.fromJson(gson.toJson(apiJsonResponse), clazz);
   }

   public void convertAndSet( Gson gson, Object apiJsonResponse,  TypedField<Object> field) {
      field.setValue(this.convertForType(gson, apiJsonResponse, field));
   }
}
