/*
 * Runtime-retained marker for fields; the model classes put it on every non-id column.
 */
package cyrilix.dao.helper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NullIgnore {
}
