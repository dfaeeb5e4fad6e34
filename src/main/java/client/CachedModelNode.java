package client;

// Cacheable node that can supply a model.
public abstract class CachedModelNode extends HashNode {

    public int height = 2122966280;

    protected CachedModelNode() {
    }

    /**
     * Each subclass decides how the model is produced.
     */
    public abstract Model getModel();
}
