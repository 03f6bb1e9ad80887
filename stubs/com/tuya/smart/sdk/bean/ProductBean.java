// Stand-in for the Tuya cloud SDK's ProductBean (the real library is not available here); written from the app's call sites.
package com.tuya.smart.sdk.bean;

import java.util.Map;
import com.tuya.smart.android.device.bean.SchemaBean;

public class ProductBean {
    public long resptime;
    public String id;
    public boolean supportGroup;
    public long attribute;
    public String category;
    public String meshCategory;
    public long i18nTime;
    public Map<String,Object> panelConfig;
    public SchemaInfo schemaInfo;
    public int capability;
    public boolean standard;
    public boolean supportSGroup;
    public String categoryCode;

    public long getResptime() {
        return resptime;
    }

    public String getId() {
        return id;
    }

    public boolean isSupportGroup() {
        return supportGroup;
    }

    public long getAttribute() {
        return attribute;
    }

    public String getCategory() {
        return category;
    }

    public String getMeshCategory() {
        return meshCategory;
    }

    public long getI18nTime() {
        return i18nTime;
    }

    public Map<String,Object> getPanelConfig() {
        return panelConfig;
    }

    public SchemaInfo getSchemaInfo() {
        return schemaInfo;
    }

    public int getCapability() {
        return capability;
    }

    public boolean isStandard() {
        return standard;
    }

    public boolean isSupportSGroup() {
        return supportSGroup;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public static class SchemaInfo {
        public String schema, schemaExt;
        public Map<String, SchemaBean> schemaMap;

        public String getSchema() {
            return schema;
        }

        public String getSchemaExt() {
            return schemaExt;
        }

        public Map<String, SchemaBean> getSchemaMap() {
            return schemaMap;
        }
    }
}
