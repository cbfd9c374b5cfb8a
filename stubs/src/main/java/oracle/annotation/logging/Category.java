/*
 * Stand-in for the outside log-catalogue enum oracle.annotation.logging.Category (see MessageInfo).
 */
package oracle.annotation.logging;

public enum Category {
    DATA
}
