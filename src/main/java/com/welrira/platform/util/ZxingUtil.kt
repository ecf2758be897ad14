/*
 * Turns a string into a square QR-code Bitmap. ZXing encodes the string into a BitMatrix, and each
 * module is copied into an ARGB pixel array as opaque black or white. createQRCodeWithLogo also
 * paints a scaled logo over a centred square and relies on the highest error-correction level so
 * the code still scans. The logo's half-size lives in the shared field IMAGE_HALFWIDTH, which
 * every logo call overwrites before using it.
 */
package com.welrira.platform.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.util.EnumMap
import java.util.Hashtable

object ZxingUtil {
    /**
     * Each createQRCodeWithLogo call resets this to a tenth of the requested size, so the initial
     * 50 only lasts until the first call.
     */
    private var IMAGE_HALFWIDTH = 50//宽度值，影响中间图片大小   一般设置qrcode宽度的十分之一
    fun createQRCodeWithLogo(context:Context,url:String, widthAndHeight:Int,drawableId:Int): Bitmap? {
        // drawableId must resolve to a BitmapDrawable, and this cast sits outside the try, so a
        // failure throws instead of returning null.
        val logo:Bitmap=(context.resources.getDrawable(drawableId) as BitmapDrawable).bitmap
        try {
            IMAGE_HALFWIDTH=widthAndHeight/10
            val hints: Hashtable<EncodeHintType,Any>  =Hashtable<EncodeHintType,Any>()
            hints.put(EncodeHintType.CHARACTER_SET,"utf-8")
            // Level H lets roughly 30% of the code be damaged and still decode, while the logo
            // covers (2 × size/10)² = 4% of the image.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)//容错级别
            hints.put(EncodeHintType.MARGIN,1)//边框距
            val matrix=QRCodeWriter().encode(url,BarcodeFormat.QR_CODE,widthAndHeight,widthAndHeight,hints)
            val width=matrix.width
            val height=matrix.height
            //构造Bitmap
            val x=width/2
            val y=height/2
            val m = Matrix()
            // The logo is scaled to 2 × IMAGE_HALFWIDTH on each side, whatever its source size:
            // for widthAndHeight 500 that is 100×100.
            val sx:Float=2f* IMAGE_HALFWIDTH/logo.width
            val sy:Float=2f* IMAGE_HALFWIDTH/logo.height
            m.setScale(sx,sy)
            val bitmaplogo=Bitmap.createBitmap(logo,0,0,logo.width,logo.height,m,false)
            val pixels=IntArray(widthAndHeight*widthAndHeight)
            for (j in 0 until widthAndHeight) {
                for (i in 0 until widthAndHeight) {
                    // The bounds are strict. With size 500, x = y = 250 and half-width 50, so
                    // columns and rows 201..299 take logo pixels 1..99.
                    if (i>x-IMAGE_HALFWIDTH&&i<x+IMAGE_HALFWIDTH&&j>y-IMAGE_HALFWIDTH&&j<y+IMAGE_HALFWIDTH) {
                        //中间区域画入logo
                        pixels[j * widthAndHeight + i] = bitmaplogo.getPixel(
                            i - x + IMAGE_HALFWIDTH,
                            j - y + IMAGE_HALFWIDTH
                        )
                    }
                    else {
                        //设置二维码
                        if (matrix.get(i,j)) {
                            pixels[j * widthAndHeight + i] = 0xff000000.toInt()
                        }
                        else {
                            pixels[j * widthAndHeight + i] = 0xffffffff.toInt()
                        }
                    }
                }
            }
            val bitmap=Bitmap.createBitmap(widthAndHeight,widthAndHeight,Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels,0,widthAndHeight,0,0,widthAndHeight,widthAndHeight)
            return bitmap
        }catch (e: WriterException) {
            e.printStackTrace()
        }
        return null
    }
    //传入要生成二维码的字符串,以及二维码的大小 返回一个二维码的Bitmap
    fun createQRCode(str:String?,widthAndHeight:Int): Bitmap? {
        if(str == null)
            return null
        var width = 0
        var height = 0
        val hints: EnumMap<EncodeHintType, Any> = EnumMap(EncodeHintType::class.java)
        // Margin 0 drops ZXing's quiet zone, so dark modules reach the bitmap's edges.
        hints.put(EncodeHintType.MARGIN, 0)
        val matrix: BitMatrix
        try {
            matrix = MultiFormatWriter().encode(
                str,
                BarcodeFormat.QR_CODE,
                widthAndHeight,
                widthAndHeight,
                hints
            )
            width = matrix.width
            height = matrix.height
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        //构造Bitmap
        val pixels = IntArray(width * height)
        for (i in 0 until height) {
            for (j in 0 until width) {
                if (matrix.get(j, i)) {
                    pixels[j + i * width] = 0xff000000.toInt()
                } else {
                    pixels[j + i * width] = 0xFFFFFFFF.toInt()
                }
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }
}
