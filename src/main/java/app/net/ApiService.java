package app.net;

import java.util.Map;

import o.a0.i_2;
import o.a0.m_2;
import o.a0.s;
import o.a0.v;

public interface ApiService {

    @o.a0.f_2
    o.d_2<Object> get(@i_2("Authorization") String authorization, @v String url, @s Map<String, String> params, @i_2("Cache-Control") String cacheControl);

    @m_2
    o.d_2<Object> post(@i_2("Authorization") String authorization, @v String url, @i_2("Cache-Control") String cacheControl, @i_2("Content-Type") String contentType, @o.a0.a Map<String, Object> body);
}
