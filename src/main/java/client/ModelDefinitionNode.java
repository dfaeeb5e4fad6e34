/*
 * Cached node whose model is the inventory model of an item definition, chosen by its archive and
 * group fields. It also has two static helpers: one writes a clamped duration to a buffer, and one
 * queues an asynchronous request and starts the loader.
 */
package client;

public class ModelDefinitionNode extends CachedModelNode {

    public int group;

    public int archive;

    ModelDefinitionNode() {
    }

    @Override
    public Model getModel() {
        Model model = ItemLoader.getItemDefinition(this.archive * 1759485493, 2096396517).getInventoryModel(this.group * -1997837723, -374620051);
        return model;
    }

    // Writes the duration in units of ten, clamped to an unsigned short.
    public static void writeDuration(Buffer buffer, long duration) {
        // Example: 123456 becomes 12345 and fits; 1000000 becomes 100000 and is clamped to 65535;
        // a negative input becomes 0.
        duration /= 10L;
        if (duration < 0L) {
            duration = 0L;
        } else if (duration > 65535L) {
            duration = 65535L;
        }

        buffer.writeShort((int) duration, (byte) -24);
    }

    public static void enqueueEvent(int key, RequestHandler handler, BitInput source, int unused) {
        AsyncRequest request = new AsyncRequest();
        request.length = -2016936397;
        request.key = key;
        request.stream = handler;
        request.source = source;
        AsyncLoader.instance.addRequest(request, 2067987130);
        // start runs after every addRequest, on each enqueue.
        AsyncLoader.instance.start((byte) -93);
    }
}
