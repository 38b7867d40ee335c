/* 优酷视频页：取页面上第一个 video 的地址、封面和已播放秒数，交给 js_method.videoPlayUrl。 */
(function(){
	try{
		var v=document.getElementsByTagName('video')[0];
		if(!v){window.js_method.logInfo('no video');return;}
		var src=v.currentSrc||v.src;
		if(!src){
			var s=v.getElementsByTagName('source')[0];
			src=s?s.src:'';
		}
		window.js_method.videoPlayUrl(''+src,''+window.location.href,''+(v.poster||''),''+Math.floor(v.currentTime||0));
	}catch(e){window.js_method.logInfo(''+e.message);}
})();
