/*
 * Serializes a typed response tree to a compact JSON string with Jackson and prints it. Root holds
 * a Result, whose list of Data items each holds a list of Entry items. main fills one Entry and
 * one Data and then assembles the tree. Jackson finds each property through the public getters, so
 * the getter, not the field, decides what is written. Root also yields a currentTimeMillis
 * property whose value is read from the clock at the moment of serialization.
 */
package nc.json.com;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class JsonGeneratorExample {
    // 实体类定义
    static class Entry {
        /**
         * Each field maps to one JSON key through its getter. guistOty is an int and is written as
         * a JSON number, while every other field is a String, so qty is written quoted even when
         * it holds digits.
         */
        private String quistDate;
        private int guistOty;
        private String matModel;
        private String qty;
        private String sourceBi11;
        private String matName;
        private String matNum;

        // Getters and Setters
        public String getQuistDate() {
            return quistDate;
        }

        public void setQuistDate(String quistDate) {
            this.quistDate = quistDate;
        }

        public int getGuistOty() {
            return guistOty;
        }

        public void setGuistOty(int guistOty) {
            this.guistOty = guistOty;
        }

        public String getMatModel() {
            return matModel;
        }

        public void setMatModel(String matModel) {
            this.matModel = matModel;
        }

        public String getQty() {
            return qty;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }

        public String getSourceBi11() {
            return sourceBi11;
        }

        public void setSourceBi11(String sourceBi11) {
            this.sourceBi11 = sourceBi11;
        }

        public String getMatName() {
            return matName;
        }

        public void setMatName(String matName) {
            this.matName = matName;
        }

        public String getMatNum() {
            return matNum;
        }

        public void setMatNum(String matNum) {
            this.matNum = matNum;
        }
    }

    static class Data {
        /**
         * A null entry list would still be written, as null, because the default ObjectMapper
         * includes null properties.
         */
        private List<Entry> entry;
        private String bi1INo;
        private String smanager;
        private String proNo;
        private String pickDate;

        // Getters and Setters
        public List<Entry> getEntry() {
            return entry;
        }

        public void setEntry(List<Entry> entry) {
            this.entry = entry;
        }

        public String getBi1INo() {
            return bi1INo;
        }

        public void setBi1INo(String bi1INo) {
            this.bi1INo = bi1INo;
        }

        public String getSmanager() {
            return smanager;
        }

        public void setSmanager(String smanager) {
            this.smanager = smanager;
        }

        public String getProNo() {
            return proNo;
        }

        public void setProNo(String proNo) {
            this.proNo = proNo;
        }

        public String getPickDate() {
            return pickDate;
        }

        public void setPickDate(String pickDate) {
            this.pickDate = pickDate;
        }
    }

    static class Result {
        private List<Data> data;

        // Getters and Setters
        public List<Data> getData() {
            return data;
        }

        public void setData(List<Data> data) {
            this.data = data;
        }
    }

    static class Root {
        private String message;
        private Result result;
        private String error;
        private String status;

        /**
         * The annotation makes Jackson write this long as a JSON string rather than a number, and
         * it applies to the same property that getCurrentTimeMillis feeds.
         */
        @JsonSerialize(using = ToStringSerializer.class)
        private long currentTimeMillis;

        // Getters and Setters
        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Result getResult() {
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public long getCurrentTimeMillis() {
            // Returns the clock reading rather than the field, so the field stays 0 and each
            // serialization writes the time at which it ran.
            return System.currentTimeMillis();
        }

        /**
         * currentTimeMillis is not a parameter because its getter reads the clock instead.
         */
        public Root(String message, Result result, String error, String status) {
            this.message = message;
            this.result = result;
            this.error = error;
            this.status = status;
        }
    }

    public static void main(String[] args) throws IOException {
        // 创建 Entry 实例
        Entry entry = new Entry();
        entry.setQuistDate("2025-01-10 07:47:01");
        entry.setGuistOty(30);
        entry.setMatModel("48.3*4");
        entry.setQty("30");
        entry.setSourceBi11("SA202501101109");
        entry.setMatName("镀锌无缝管");
        entry.setMatNum("011702006003");

        // 将 Entry 添加到列表
        List<Entry> entryList = Arrays.asList(entry);

        // 创建 Data 实例
        Data data = new Data();
        data.setEntry(entryList);
        data.setBi1INo("SA202501101109");
        data.setSmanager("1001B2100000000CI89S");
        data.setProNo("FXJ2024097-1");
        data.setPickDate("2025-01-10 07:47:01");

        // 将 Data 添加到列表（假设有两个 Data 实例）
        List<Data> dataList = Arrays.asList(data, data);  // 为了示例，重复使用 data

        // 创建 Result 实例
        Result result = new Result();
        // Both list slots hold the same Data object, so the output repeats two identical objects
        // and any change to data shows in both.
        result.setData(dataList);

        // 创建 Root 实例
        Root root = new Root("", result, "", "成功");

        // 将 Root 转为 JSON 字符串
        ObjectMapper objectMapper = new ObjectMapper();
        // Produces JSON without indentation; a serialization failure surfaces as a
        // JsonProcessingException, an IOException, through main's throws clause.
        String jsonString = objectMapper.writeValueAsString(root);

        // 打印 JSON 字符串
        System.out.println(jsonString);
    }

}
