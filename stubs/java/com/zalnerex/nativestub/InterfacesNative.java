package com.zalnerex.nativestub;

import com.zalnerex.zhitongyuninterfaces.VelroTroTools;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.SAXParserFactory;

/**
 * Stand-in for the maker's native library libzhitongyuninterfaces, which can't be had: the work
 * behind the natives of VelroTroTools that the app calls (stubs/native/zhitongyuninterfaces.c
 * forwards each one here). Requests are plain HTTP POSTs of the SOAP text; no reply is cached.
 */
public final class InterfacesNative {

	private static final String SUCCESS = "Success";

	/** Path, under the base URL, of the public interfaces that answer the key-code request. */
	private static final String PUBLIC_INTERFACES = "interfaces_public/semester_course_class_student_list_interfaces.php?wsdl";

	private static final String ENVELOPE = "<?xml version=\"1.0\" encoding=\"utf-8\"?><SOAP-ENV:Envelope"
			+ " SOAP-ENV:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\""
			+ " xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
			+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
			+ " xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\"><SOAP-ENV:Body>%s</SOAP-ENV:Body></SOAP-ENV:Envelope>";

	/** One item of a batch: its transfer, returning the payload of its OperateEnd callback. */
	private interface Item {
		Object[] run(int i);
	}

	private InterfacesNative() {
	}

	/** JNIOperateInterfaceContent(url, body, timeoutSeconds, cacheFlag): {"Success", reply, "0"} or {failure, curl text, curl code}. */
	public static String[] operate(String url, String body, int timeoutSeconds, int cacheFlag) {
		try {
			return new String[] { SUCCESS, new String(CurlTransfer.post(url, body, timeoutSeconds), "UTF-8"), "0" };
		} catch (IOException e) {
			return new String[] { CurlTransfer.FAILED, CurlTransfer.message(e), String.valueOf(CurlTransfer.code(e)) };
		}
	}

	/**
	 * JNIMultiOperateInterfaceContentByPthread(urls, bodies, timeoutSeconds, saveDir, fileKeys, rows,
	 * threadCount, cacheFlag): POSTs each body on up to threadCount workers and saves each reply as
	 * saveDir + fileKeys[i].
	 */
	public static String[] multiOperate(VelroTroTools tools, final String[] urls, final String[] bodies,
			final int timeoutSeconds, final String saveDir, final String[] fileKeys, Object[][] rows, int threadCount,
			int cacheFlag) {
		return batch(tools, urls.length, threadCount, rows, new Item() {
			@Override
			public Object[] run(int i) {
				String path = saveDir + fileKeys[i];
				try {
					byte[] reply = CurlTransfer.post(urls[i], bodies[i], timeoutSeconds);
					FileOutputStream out = new FileOutputStream(path);
					try {
						out.write(reply);
					} finally {
						out.close();
					}
					return new Object[] { SUCCESS, path };
				} catch (Exception e) {
					return new Object[] { CurlTransfer.FAILED, path };
				}
			}
		});
	}

	/**
	 * JNIMultiDownLoadFromMongodbFileByPthread(urls, savePaths, timeoutSeconds, options, rows, threadCount):
	 * GETs each url into its save path.
	 */
	public static String[] multiDownload(VelroTroTools tools, final String[] urls, final String[] savePaths,
			final int timeoutSeconds, int options, Object[][] rows, int threadCount) {
		return batch(tools, urls.length, threadCount, rows, new Item() {
			@Override
			public Object[] run(int i) {
				try {
					CurlTransfer.download(urls[i], new File(savePaths[i]), timeoutSeconds, null);
					return new Object[] { SUCCESS, savePaths[i] };
				} catch (Exception e) {
					return new Object[] { CurlTransfer.FAILED, savePaths[i] };
				}
			}
		});
	}

	/**
	 * Runs count items on up to threadCount workers and hands every callback, from one dispatcher
	 * thread: TaskOperateStart, then OperateEnd(rows[i], payload) as each item ends, failures
	 * included, then TaskOperateEnd("Success") after the last.
	 */
	private static String[] batch(final VelroTroTools tools, final int count, int threadCount, final Object[][] rows,
			final Item item) {
		final ExecutorService workers = Executors.newFixedThreadPool(Math.max(1, Math.min(threadCount, count)));
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					tools.CallTaskOperateStartJni();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				CompletionService<Integer> done = new ExecutorCompletionService<Integer>(workers);
				final Object[][] payloads = new Object[count][];
				for (int i = 0; i < count; i++) {
					final int index = i;
					done.submit(new Runnable() {
						@Override
						public void run() {
							payloads[index] = item.run(index);
						}
					}, index);
				}
				for (int i = 0; i < count; i++) {
					try {
						int index = done.take().get();
						tools.CallOperateEndJni(rows[index], payloads[index]);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				workers.shutdown();
				try {
					tools.CallTaskOperateEndJni(SUCCESS);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}, "VelroTroTools-batch").start();
		return new String[] { SUCCESS };
	}

	/**
	 * JNIGetWebAuthKeyCodeSchool(baseUrl, command, timeoutSeconds): asks the public interfaces for
	 * the reply of the function named by command ("getkeycode_getcacheflag"), "cacheFlag~@~keyCode",
	 * or "" when the request or the reply fails.
	 */
	public static String webAuthKeyCodeSchool(String baseUrl, final String command, int timeoutSeconds) {
		String body = String.format(ENVELOPE, "<ns:" + command + " xmlns:ns=\"http://tempuri.org\"><person><school_id"
				+ " xsi:type=\"xsd:string\">" + command + "</school_id></person></ns:" + command + ">");
		try {
			byte[] reply = CurlTransfer.post(baseUrl + PUBLIC_INTERFACES, body, timeoutSeconds);
			final String[] found = { null, "" };
			SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(reply), new DefaultHandler() {
				private final StringBuilder text = new StringBuilder();

				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes) {
					text.setLength(0);
				}

				@Override
				public void characters(char[] ch, int start, int length) {
					text.append(ch, start, length);
				}

				@Override
				public void endElement(String uri, String localName, String qName) {
					if ("status".equals(qName)) {
						found[0] = text.toString().trim();
					} else if (command.equals(qName)) {
						found[1] = text.toString().trim();
					}
				}
			});
			return SUCCESS.equalsIgnoreCase(found[0]) ? found[1] : "";
		} catch (Exception e) {
			return "";
		}
	}
}
