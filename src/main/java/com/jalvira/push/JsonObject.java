package com.jalvira.push;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用于生成{@link com.google.gson.TypeAdapter}<br>
 * 在{@link com.google.gson.annotations.SerializedName} 注解中，
 * {@link com.google.gson.annotations.SerializedName#alternate()} 可以用来解析同一Json对象中不同的key，
 * {@link com.google.gson.annotations.SerializedName#value()} 则用于Json对象和{@link UmengSourceService.SourceMsg}的匹配。<br>
 * 例如：<br>
 * "ad_icon" - 匹配{@code ad_icon}<br>
 * "ad_icon|ad_tag" - 匹配{@code ad_icon和ad_tag}
 */
@Retention(RetentionPolicy.CLASS)
public @interface JsonObject {
}
