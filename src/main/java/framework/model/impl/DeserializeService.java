/*
 * Wraps an HTTP service. go runs the command's execute synchronously and, when its Response is not
 * an error, treats the data as an InputStream. It deserializes that stream into the given class
 * with XMLDeserializer and writes the result back into the command's own Response. This service
 * stores nothing through setResponse.
 */
package framework.model.impl;

import framework.bean.Response;
import framework.model.AbstractHttpService;
import framework.model.AbstractService;
import framework.util.FrameworkUtils;
import framework.util.xml.XMLDeserializer;

import java.io.InputStream;

public class DeserializeService extends AbstractService {

    private AbstractHttpService command;

    private Class<?> model;

    public DeserializeService(AbstractHttpService command, Class<?> model) {
        this.command = command;
        this.model = model;
    }

    @Override
    protected void finalize() throws Throwable {

        super.finalize();

        FrameworkUtils.finalize(this, DeserializeService.class);
    }

    @Override
    public void go() {

        command.execute();

        Response response = command.getResponse();

        if (!response.isError()) {

            InputStream inputStream = (InputStream) response.getData();

            Object result = XMLDeserializer.getInstance().deserialize(inputStream, model);

            response.setData(result);
        }
    }
}
