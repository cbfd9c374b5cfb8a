/*
 * Stand-in for the outside log-catalogue annotation oracle.annotation.logging.MessageInfo: it
 * describes a message ID (cause, action, severity) and is not read at run time.
 */
package oracle.annotation.logging;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface MessageInfo {
    Publish publish();

    Category category();

    Severity severity();

    String cause();

    String action();
}
