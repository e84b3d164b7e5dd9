package com.ralsarex.mobile72.hjnew.im;

interface IUploadFileListener {
}
