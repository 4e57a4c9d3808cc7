/*
 * Posts a request whose URI and payload both come from the caller, then reduces the server reply
 * to a success flag. prepare picks between a JSON body and form parameters from the request flag
 * and remembers the choice in jsonMode. getSuccessResponse parses the raw body into an
 * HttpBaseBean. onAfterExecute reads that bean's code and, on success, stores the jsonMode value
 * as the response data. onAfterExecute therefore relies on prepare having run first on the same
 * instance.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddUserCollectionModel extends HttpPostModel {

    /**
     * Copied from the request flag in prepare and later returned as the success data; false until
     * prepare runs.
     */
    private boolean jsonMode;

    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(getRequest().getUri());
        jsonMode = getRequest().isFlag();
        if (jsonMode) {
            // JSON mode sends the whole request map as the body, so no keys are filtered out.
            setJson(JSONDeserializer.mapToJson((Map) getRequest().getData()));
        } else {
            Map<String, Object> objectMap = (Map<String, Object>) getRequest().getData();
            // Form mode sends only goodsIds and userId; any other key in the request map is
            // dropped.
            Map<String, Object> filter = new HashMap<>();
            // goods ids are sent as a comma separated string
            if (!CheckUtil.isEmpty(objectMap.get("goodsIdList"))) {
                List<String> stringList = (List<String>) objectMap.get("goodsIdList");
                StringBuilder builder = new StringBuilder();
                // Joins without a trailing comma, e.g. ["7","9","12"] becomes "7,9,12", and a
                // one-element list yields just that id.
                for (int i = 0; i < stringList.size(); i++) {
                    if (i == (stringList.size() - 1)) {
                        builder.append(stringList.get(i));
                    } else {
                        builder.append(stringList.get(i) + ",");
                    }
                }
                filter.put("goodsIds", builder.toString());
            } else if (!CheckUtil.isEmpty(objectMap.get("goodsIds"))) {
                filter.put("goodsIds", objectMap.get("goodsIds"));
            }
            // userId is put unconditionally, so a missing userId is stored as a null value under
            // that key.
            filter.put("userId", objectMap.get("userId"));
            setParam(filter);
        }
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean data = (HttpBaseBean) response.getData();
        if (!CheckUtil.isEmpty(data)) {
            // "10000" is the only success code; any other code becomes an error carrying the
            // server's msg.
            if (data.getCode().equals("10000")) {
                response.setError(false);
                // The data handed back is the mode flag, so callers receive true after a JSON-mode
                // request and false after a form-mode one.
                response.setData(jsonMode);
            } else {
                response.setError(true);
                response.setMessage(data.getMsg());
            }
        } else {
            // An empty or unparseable body is marked as an error and yields false as its data.
            response.setError(true);
            // Callers can therefore read false as the data in both the form-mode success case and
            // this empty case, and must check the error flag to tell them apart.
            response.setData(false);
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult result) {
        Object value = super.getSuccessResponse(result);
        // Only an HttpResult from the parent has its body text parsed; any other value is returned
        // unchanged.
        if (value instanceof HttpResult) {
            HttpResult httpValue = (HttpResult) value;
            String json = httpValue.getResult();
            // The empty braces make an anonymous subclass, the fastjson way of handing the parser
            // its target type.
            TypeReference<HttpBaseBean> typeReference = new TypeReference<HttpBaseBean>() {
            };
            return JSONDeserializer.parseJsonHttp(json, typeReference);
        } else {
            return value;
        }
    }
}
