/*
 * Checks the retryer bean with a real Feign client and a local HTTP server that always answers
 * 503. The retryer must retry a set number of times with growing waits and then rethrow. It must
 * also give up at once, keeping the interrupt flag, when its wait is interrupted.
 */
package com.soltevo.cro.commons.feign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soltevo.cro.commons.TestContext;
import com.sun.net.httpserver.HttpServer;

import feign.Feign;
import feign.Request;
import feign.Request.HttpMethod;
import feign.RequestLine;
import feign.RetryableException;
import feign.Retryer;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class CustomFeignRetryerTest {

  /**
   * One GET to the root, enough to drive a single request through the retryer.
   */
  interface Api {
    @RequestLine("GET /")
    String call();
  }

  @Test
  void retriesARetryableFailureWithGrowingWaitsThenRethrows() throws Exception {
    var attempts = new AtomicInteger();
    // Port 0 lets the system pick a free port, read back when building the target URL.
    var server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/", exchange -> {
      attempts.incrementAndGet();
      // A 503 with Retry-After is what Feign's default error decoder turns into a
      // RetryableException; no body is sent, as -1 says.
      exchange.getResponseHeaders().add("Retry-After", "0");
      exchange.sendResponseHeaders(503, -1);
      exchange.close();
    });
    server.start();
    try (var context = TestContext.start()) {
      var api = Feign.builder().retryer(context.getBean("retryer", Retryer.class))
          .target(Api.class, "http://localhost:" + server.getAddress().getPort());

      var start = System.currentTimeMillis();
      assertThrows(RetryableException.class, api::call);
      // common.feign.client.retry.count (3) retries, waiting 20, 40 and 60 ms
      assertEquals(4, attempts.get());
      // 20 + 40 + 60 = 120 ms, a lower bound on the run time.
      assertTrue(System.currentTimeMillis() - start >= 120);
    } finally {
      server.stop(0);
    }
  }

  @Test
  void anInterruptedWaitStopsTheRetries() throws Exception {
    try (var context = TestContext.start()) {
      // clone gives a retryer with fresh attempt state, as Feign does for each request.
      var retryer = context.getBean("retryer", Retryer.class).clone();
      var request = Request.create(HttpMethod.GET, "http://localhost/", Map.of(), null, null, null);
      var failure = new RetryableException(503, "unavailable", HttpMethod.GET, (Long) null, request);
      // Setting the flag first makes the retryer's first wait fail at once.
      Thread.currentThread().interrupt();
      try {
        assertThrows(RetryableException.class, () -> retryer.continueOrPropagate(failure));
      } finally {
        // Thread.interrupted both checks and clears the flag, so the flag must still be set after
        // the call, and the test thread is left uninterrupted.
        assertTrue(Thread.interrupted());
      }
    }
  }
}
