/*
 * Serializable holder for a product's schema: the raw schema string, its extension string and a
 * map of SchemaInfoBean keyed by string. schemaExt has a setter only.
 */
package app.bean.device;

import java.io.Serializable;
import java.util.Map;

public class SchemaGroupInfo implements Serializable {
    private String schema, schemaExt;
    private Map<String, SchemaInfoBean> schemaMap;

    public String getSchema() { return schema; }
    public void setSchema(String schema) { this.schema = schema; }
    public void setSchemaExt(String schemaExt) { this.schemaExt = schemaExt; }
    public Map<String, SchemaInfoBean> getSchemaMap() { return schemaMap; }
    public void setSchemaMap(Map<String, SchemaInfoBean> schemaMap) { this.schemaMap = schemaMap; }
}
