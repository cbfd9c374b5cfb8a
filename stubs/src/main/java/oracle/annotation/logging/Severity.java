/*
 * Stand-in for the outside log-catalogue enum oracle.annotation.logging.Severity (see MessageInfo).
 */
package oracle.annotation.logging;

public enum Severity {
    SEVERE, WARNING, INFO
}
