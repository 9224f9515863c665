// Stand-in for the cloud OCR SDK's access token: the stand-in grants one without asking anyone.
package com.baidu.ocr.sdk.model;

public class AccessToken {
}
