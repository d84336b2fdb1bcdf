// Stand-in for the offline-lock access SDK (not served): its serializer of stored values (Java serialization, Base64 text).
package serialization;

import android.util.Base64;

import com.telmetia.altranslation.utility.AlTranslationComponentException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class Serializer {
  public String serialize(Serializable value) throws AlTranslationComponentException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      out.writeObject(value);
    } catch (IOException e) {
      throw new AlTranslationComponentException(e.getMessage());
    }
    return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
  }

  @SuppressWarnings("unchecked")
  public <T extends Serializable> T deserialize(String value, Class<T> type) throws AlTranslationComponentException {
    if (value == null) {
      return null;
    }
    try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)))) {
      return (T) in.readObject();
    } catch (IOException | ClassNotFoundException e) {
      throw new AlTranslationComponentException(e.getMessage());
    }
  }
}
