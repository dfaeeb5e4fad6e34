package client;

/**
 * What a Visitor is told about: the object a walk has reached. The callbacks identify it only by
 * reference.
 */
public class Target {
}
