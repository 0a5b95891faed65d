package com.velrotro.zhitongyunxmlparser.abstracts;

import com.velrotro.util.CompressString;
import com.velrotro.util.ZTYParam;
import com.velrotro.zhitongyunxmlparser.ContentXMLHelper;
import com.velrotro.frame.util.ContentParser;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import org.xml.sax.Attributes;

/**
 * 试题xml解析基类
 * @ClassName: BaseContentParser
 * @Description: 用于处理试题xml解析，主要解决xml不规范问题，将xml最终转换为zty约定好的xml
 * 			返回对应的zty业务模块处理
 *
 */
public abstract class BaseContentParser  implements ContentParser{

	/**xml解析助手工具类 */
	public ContentXMLHelper helper;
	
	public BaseContentParser() {
		// The helper sends every tag back to this object's parser methods; nothing is parsed until
		// xmlParser runs.
		helper = new ContentXMLHelper(BaseContentParser.this);
	}
	
	/** setContent:xml转义开始 */
	public void setContent(String content,String xml){
		setContent(content, new StringBuffer(xml));
	}
	
	/**
	 * @Title: setContent 
	 * @Description: 解析标签处理函数
	 * @param @param content  父标签名称(供log打印参考)
	 * @param @param xml  xml内容
	 * @return void  
	 */
	public void setContent(String content,StringBuffer xml){
		// With ZTYParam.isCompress set, xml must hold gzip-compressed text as CompressString
		// expects; it is decompressed before logging and parsing.
		if(ZTYParam.isCompress){
			String value = CompressString.gzipUnCompressString(xml.toString());
			LogDevelopmentKit.v("name:" + content + ",value:" + value);
			helper.xmlParser(value);
		}else{
			LogDevelopmentKit.v("name:" + content + ",value:" + xml);
			helper.xmlParser(xml.toString());
		}
    }
	
	/**
	 * 相应parse回调函数解析自己的特殊化处理，同时将父类相同处理细化
	 * @param qName 相应xml标签
	 * @param attributes 标签属性
	 */
	@Override
	public abstract void parser(String qName, Attributes attributes);

}
