/*
 * Adds nothing to LinkNode; list membership comes wholly from LinkNode.
 */
package client;

/**
 * A node that can sit in one linked list at a time (a queued packet waiting to be written, an
 * entity of the scene's lists).
 */
public class NamedEntity2 extends LinkNode {

    NamedEntity2() {
    }
}
