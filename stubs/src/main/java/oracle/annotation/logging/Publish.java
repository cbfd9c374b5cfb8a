/*
 * Stand-in for the outside log-catalogue enum oracle.annotation.logging.Publish (see MessageInfo).
 */
package oracle.annotation.logging;

public enum Publish {
    YES, NO
}
